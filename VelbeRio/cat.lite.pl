% VelbeRio's own category
table(domainS,[name,ext]).
domainS(state,violet).
domainS(lite,pl).
domainS(class,violet).
domainS(vpl,pl).
domainS(schema,pl).
domainS(metamodel,mm).
table(arrowtypeS,[name,from,to,type,exe]).
arrowtypeS(parse,state,lite,java,'VelbeRio.Parse').
arrowtypeS(class2vpl,class,vpl,java,'VelbeRio.Class2Vpl').
arrowtypeS(makeSchema,vpl,schema,pl,'makeSchema.pl').
arrowtypeS(construct,lite,metamodel,java,'VelbeRio.Construct').
